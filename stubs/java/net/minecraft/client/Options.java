// Stand-in for Minecraft's net.minecraft.client.Options (only the camera perspective is kept).
package net.minecraft.client;

public class Options {
	private CameraType cameraType = CameraType.FIRST_PERSON;

	public CameraType getCameraType() { return cameraType; }
	public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
