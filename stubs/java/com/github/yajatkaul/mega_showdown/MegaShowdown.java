// Stand-in for the Mega Showdown mod's main class: present, so the mod's Mega integration runs; the mega forms themselves are Cobblemon aspects.
package com.github.yajatkaul.mega_showdown;

public final class MegaShowdown {}
