/*
 * Checks by reflection that each static int field of every holder class equals the field with the
 * same name in the matching generated R class.
 */
package contacts.res;

import static org.junit.Assert.assertEquals;

import com.seldelin.contacts.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The resource ids the code holds as numbers are the ids aapt gives the same names (res/values/public.xml). */
public class PinnedIdsTest {
	@Test
	public void numbersInTheHoldersEqualTheGeneratedIds() throws Exception {
		check(StringIds.class, R.string.class);
		check(DrawableIds.class, R.drawable.class);
		check(IdIds.class, R.id.class);
		check(LayoutIds.class, R.layout.class);
		check(app.res.DimenIds.class, R.dimen.class);
		check(app.resources.ids.ResourceIds.class, R.id.class);
		check(ui.fragment.FragmentTags.class, R.id.class);
	}

	private static void check(Class<?> holder, Class<?> type) throws Exception {
		for (Field field : holder.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
				// A name that R lacks makes getField throw NoSuchFieldException and fails the
				// test, while the message names the holder and the field.
				assertEquals(holder.getSimpleName() + "." + field.getName(), type.getField(field.getName()).getInt(null), field.getInt(null));
			}
		}
	}
}
