// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel (type only: item models are not baked here).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
