package unnamed;

/**
 * The payload of the NetRequest that goes with event 449 (see OwnerInfo): the extra details of
 * the chat owner that the chat screens hand to their ChatItemManager with the OwnerInfo. Callers
 * read nothing from it but its type.
 */
public final class OwnerExtra {
}
