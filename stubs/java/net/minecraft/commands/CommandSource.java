// Stand-in for Minecraft's net.minecraft.commands.CommandSource (receiver of command feedback).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's interface, this stub has no shouldInformAdmins method, so NULL only turns
 * away success and failure feedback.
 */
public interface CommandSource {
	CommandSource NULL = new CommandSource() {
		public void sendSystemMessage(Component c) {}
		public boolean acceptsSuccess() { return false; }
		public boolean acceptsFailure() { return false; }
	};

	void sendSystemMessage(Component component);
	boolean acceptsSuccess();
	boolean acceptsFailure();
}
