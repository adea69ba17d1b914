/*
 * Builds a new ConversationRepository on every buildAxisPoint call; the class argument is not
 * used.
 */
package com.im.hide.conversation;

import tv.athena.core.axis.AxisProvider;

public final class ConversationRepository$$AxisBinder implements AxisProvider<ConversationRepository> {
	@Override
	public ConversationRepository buildAxisPoint(Class<ConversationRepository> cls) {
		return new ConversationRepository();
	}
}
