package collections;

import android.app.Fragment;

/**
 * One item of an account collection, seen from the session accountID.
 */
public class CollectionItemScreen extends Fragment {
	public String accountID;
	public String collectionId;
	public Item item;

	public static class Item {
		public String id;
	}
}
