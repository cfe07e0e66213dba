package unnamed;

/**
 * What event 449 carries to the chat screens (ChatView, ChatHistoryForm) beside the NetRequest
 * that fetched it: the chat owner's details, which they hand to their ChatItemManager. Callers
 * read nothing from it but its type.
 */
public final class OwnerInfo {
}
