// Stand-in for RongCloud IM SDK (io.rong.imlib.model.Conversation): conversation kinds.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Fewer kinds than the SDK, which also has PUBLIC_SERVICE.
         */
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
