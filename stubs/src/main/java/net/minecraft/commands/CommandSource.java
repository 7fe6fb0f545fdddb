// Stand-in for Minecraft's CommandSource: where a command's output goes. Each method stands under its run-time
// and its official name, each name calling the other, so that a source implements either one.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
	CommandSource NULL = new CommandSource() {
		@Override
		public void sendSystemMessage(Component message) {
		}

		@Override
		public boolean acceptsSuccess() {
			return false;
		}

		@Override
		public boolean acceptsFailure() {
			return false;
		}

		@Override
		public boolean shouldInformAdmins() {
			return false;
		}
	};
	CommandSource f_80164_ = NULL;

	/**
	 * Overriding neither name recurses forever; Minecraft's methods are abstract.
	 */
	default void sendSystemMessage(Component message) {
		m_213846_(message);
	}

	default void m_213846_(Component message) {
		sendSystemMessage(message);
	}

	default boolean acceptsSuccess() {
		return m_6999_();
	}

	default boolean m_6999_() {
		return acceptsSuccess();
	}

	default boolean acceptsFailure() {
		return m_7028_();
	}

	default boolean m_7028_() {
		return acceptsFailure();
	}

	default boolean shouldInformAdmins() {
		return m_6102_();
	}

	default boolean m_6102_() {
		return shouldInformAdmins();
	}
}
