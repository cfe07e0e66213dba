package unnamed;

/**
 * Points the network layer at the saved account before its auto-login: the account id is the uin
 * the requests carry.
 */
public final class AccountSwitcher
{
	public static final AccountSwitcher switcher = new AccountSwitcher();

	public final void switchTo(int accountId)
	{
		NetState.connState.setUin(accountId);
	}
}
