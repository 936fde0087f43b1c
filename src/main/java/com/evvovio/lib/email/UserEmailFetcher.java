/*
 * Collects the device account names that look like email addresses, without duplicates, in the
 * order the account manager returns them.
 */
package com.evvovio.lib.email;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;

public class UserEmailFetcher {

	/**
	 * The email addresses of the device's accounts, or null when there are none.
	 */
	public static String[] getEmails(Context iContext) {
		ArrayList<String> aEmails = new ArrayList<String>();
		for (Account aAccount : AccountManager.get(iContext).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(aAccount.name).matches() && !aEmails.contains(aAccount.name)) {
				aEmails.add(aAccount.name);
			}
		}
		// Callers must check for null, since an empty array is never returned.
		return aEmails.isEmpty() ? null : aEmails.toArray(new String[aEmails.size()]);
	}
}
