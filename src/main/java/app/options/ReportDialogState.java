/*
 * Carries the session's account id to the listener of the report dialog.
 */
package app.options;

/**
 * The report being sent, for the session in accountID.
 */
public class ReportDialogState {
	public final String accountID;

	public ReportDialogState(String accountID) {
		this.accountID = accountID;
	}
}
