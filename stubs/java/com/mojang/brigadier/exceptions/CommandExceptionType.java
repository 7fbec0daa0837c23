// Stand-in for Mojang's Brigadier CommandExceptionType: marker for the kinds of syntax errors.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {}
