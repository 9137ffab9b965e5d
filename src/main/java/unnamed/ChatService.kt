package unnamed

/**
 * The chat page's api. ChatConversationFragment creates it; none of its calls are made there.
 */
interface ChatService
