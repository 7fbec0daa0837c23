// Stand-in for Cobblemon's RenderContext (render-time context handed to animations; empty here).
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

public class RenderContext {
}
