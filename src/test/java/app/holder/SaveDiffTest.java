/*
 * Tests MultiHolder's save diffing. diffMimeData splits a before and an after list into rows to
 * insert, update and delete, returned as a TaskCollection's first, second and third lists.
 * comparePersistency classifies a single value. Values are compared after trimming, and a blank
 * value counts as absent.
 */
package app.holder;

import static org.junit.Assert.assertEquals;

import com.seldelin.contacts.fragments.model.PersistencyState;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.seldelin.shared.contacts.provider.model.MimeData;
import com.seldelin.shared.contacts.provider.model.MimeDataArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What a save writes: the diff of a contact's emails, phones or addresses, and of a single value such as its note. */
@RunWith(RobolectricTestRunner.class)
public class SaveDiffTest {
	private static MimeData email(long dataId, String value) {
		// A data id of 0 marks a value not yet stored, and its raw contact id is then 0 as well;
		// stored values use 100.
		return new MimeData(dataId, dataId == 0 ? 0 : 100, "vnd.android.cursor.item/email_v2", 1, value, null, false);
	}

	@Test
	public void newValuesAreInsertedChangedOnesUpdatedAndBlankedOnesDeleted() {
		final MimeDataArray before = new Contact().emails;
		before.add(email(1, "same@example.com"));
		before.add(email(2, "old@example.com"));
		before.add(email(3, "gone@example.com"));
		final MimeDataArray after = new Contact().emails;
		// Trailing spaces alone change nothing, so email 1 lands in none of the three lists.
		after.add(email(1, "same@example.com  "));
		after.add(email(2, "new@example.com"));
		// Blanking a stored value asks for its deletion, not for an update to an empty string.
		after.add(email(3, " "));
		after.add(email(0, "added@example.com"));
		// A new blank row is dropped instead of inserted.
		after.add(email(0, " "));

		final TaskCollection diff = MultiHolder.diffMimeData(before, after);

		assertEquals(List.of("added@example.com"), values(diff.first));
		assertEquals(List.of("new@example.com"), values(diff.second));
		// Deletions are identified by data id alone.
		assertEquals(List.of(3L), ids(diff.third));
	}

	@Test
	public void aSingleValueIsInsertedWhenNotStoredYetAndDeletedWhenCleared() {
		// Arguments are the stored value, the edited value and whether a value is stored yet; a
		// blank edit of nothing stays UNCHANGED.
		assertEquals(PersistencyState.TO_INSERT, MultiHolder.comparePersistency(null, "Met in Lyon", false));
		assertEquals(PersistencyState.UNCHANGED, MultiHolder.comparePersistency(null, " ", false));
		assertEquals(PersistencyState.UNCHANGED, MultiHolder.comparePersistency("Met in Lyon", "Met in Lyon ", true));
		assertEquals(PersistencyState.TO_UPDATE, MultiHolder.comparePersistency("Met in Lyon", "Met in Nice", true));
		assertEquals(PersistencyState.TO_DELETE, MultiHolder.comparePersistency("Met in Lyon", "", true));
	}

	private static List<String> values(Object items) {
		final List<String> values = new ArrayList<>();
		for (Object item : (List<?>) items) {
			values.add(((MimeData) item).getValue());
		}
		return values;
	}

	private static List<Long> ids(Object items) {
		final List<Long> ids = new ArrayList<>();
		for (Object item : (List<?>) items) {
			ids.add(((MimeData) item).getDataId());
		}
		return ids;
	}
}
