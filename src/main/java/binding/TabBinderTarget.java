/*
 * Two lookups by the same id string, one for each model type, that an implementer answers.
 */
package binding;

import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

/**
 * Finds the account, and the relationship to it, that an id stands for; null when it knows none.
 */
public interface TabBinderTarget {
	Account findAccount(String id);

	Relationship findRelationship(String id);
}
