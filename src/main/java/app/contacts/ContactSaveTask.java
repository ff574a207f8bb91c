/*
 * Performs the edit screen's save through the contacts provider and posts a result task back. An
 * update builds one ContentProviderOperation batch from the differences between the primary and
 * secondary contacts, writes any pending photo, applies the batch and posts a boolean to
 * ContactSaveResultTask. An insert first queries the Data table for a contact in the current
 * account that matches by name, e-mail or mobile number. A hit is posted as that SpecialId;
 * otherwise a new raw contact and its data rows are inserted in one batch. The insert path posts
 * to ContactInsertResultTask.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.seldelin.contacts.fragments.ContactsEditContactFragment;
import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.seldelin.shared.contacts.provider.model.MimeData;
import com.seldelin.shared.contacts.provider.model.StructuredName;
import com.facebook.imagepipeline.nativecode.SharedHelpers;
import com.facebook.imagepipeline.nativecode.AppUtilsKt;

import java.util.ArrayList;

import app.contacts.loader.ContactLoader;
import app.contacts.loader.SelectionCombiner;
import app.contacts.loader.SpecialId;
import app.crashreport.BackgroundTasks;
import app.crashreport.ErrorReporter;
import app.holder.MultiHolder;
import app.media.AppUtils;
import sync.SyncSettingsRegistry;
import app.text.StringUtils;
import io.util.IoUtils;

/**
 * Background save for the edit screen. actionId 0 inserts a new contact unless a matching one
 * exists, and any other id updates an existing one. Both paths post their outcome through
 * BackgroundTasks, carrying resultCode along.
 */
public final class ContactSaveTask
        implements Runnable
{
    public final int actionId;
    /**
     * Both sides are read as Contact. The insert path uses secondary as the new contact and writes
     * the created contact id into primary.
     */
    public final MultiHolder contactEdit;
    public final ContactsEditContactFragment fragment;
    /**
     * Not used by the save itself; it passes unchanged to the result task, where -2 means stay on
     * screen.
     */
    public final int resultCode;


    public ContactSaveTask(ContactsEditContactFragment fragment, MultiHolder contactEdit, int resultCode, int actionId)
    {
        this.actionId = actionId;
        this.fragment = fragment;
        this.contactEdit = contactEdit;
        this.resultCode = resultCode;
    }


    @Override
    public final void run()
    {
        // Stays false unless every step up to notifyChanged completes, so any exception gives a
        // failed result.
        boolean saved = false;
        if (actionId != 0) {
            try {
                ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
                String storedAccountName = SharedHelpers.getCurrentAccountName();
                Contact contact = (Contact) contactEdit.primary;
                AppUtilsKt.addNameOperations(arrayList, contactEdit, storedAccountName);
                AppUtilsKt.addNoteOperations(arrayList, contactEdit, storedAccountName);
                AppUtilsKt.addImOperations(arrayList, contactEdit, storedAccountName);
                // Addresses, e-mails and phones are diffed separately, and each diff is applied to
                // the raw contact id that its own getter returns for the contact.
                AppUtilsKt.applyMimeDataOperations(arrayList, MultiHolder.diffMimeData(((Contact) contactEdit.primary).addresses, ((Contact) contactEdit.secondary).addresses), SharedHelpers.getAddressRawContactId(contact));
                AppUtilsKt.applyMimeDataOperations(arrayList, MultiHolder.diffMimeData(((Contact) contactEdit.primary).emails, ((Contact) contactEdit.secondary).emails), SharedHelpers.getEmailRawContactId(contact));
                AppUtilsKt.applyMimeDataOperations(arrayList, MultiHolder.diffMimeData(((Contact) contactEdit.primary).phones, ((Contact) contactEdit.secondary).phones), SharedHelpers.getPhoneRawContactId(contact));

                // AppUtilsKt.writeDisplayPhoto runs before the batch only when a photo update is
                // pending. The flag is cleared only after applyBatch succeeds, so a failed save
                // keeps it set.
                if (((Contact) contactEdit.secondary).needPhotoUpdate) {
                    AppUtilsKt.writeDisplayPhoto((Contact) contactEdit.secondary);
                }
                // All queued operations run in one applyBatch call on the contacts authority. An
                // exception here skips the flag reset, notifyChanged and saved = true.
                BaseApplication.instance.getContentResolver().applyBatch("com.android.contacts", arrayList);

                if (((Contact) contactEdit.secondary).needPhotoUpdate) {
                    ((Contact) contactEdit.secondary).needPhotoUpdate = false;
                }
                SyncSettingsRegistry.notifyChanged(false);
                saved = true;
            } catch (Exception e) {
                ErrorReporter.reportThrowable("ContactSaveTask:update", e);
            }
            // Posted whether or not the update succeeded; the return keeps the update from falling
            // into the insert path.
            BackgroundTasks.post(new ContactSaveResultTask(fragment, saved, resultCode, contactEdit));
            return;
        }


        // From here actionId is 0, and the edited contact is inserted unless the lookup below
        // finds a match.
        Contact newContact = (Contact) contactEdit.secondary;
        SpecialId result;

        // Look for a contact of the same account with this name, e-mail or mobile number
        Cursor cursor = null;
        try {
            ArrayList<String> selections = new ArrayList<>();
            ArrayList<String> selectionArgs = new ArrayList<>();
            StructuredName structuredName = newContact.structuredName;
            if (structuredName != null) {
                boolean hasFirstName = StringUtils.isNotBlank(structuredName.firstName);
                boolean hasLastName = StringUtils.isNotBlank(newContact.structuredName.lastName);
                if (hasFirstName && hasLastName) {
                    // data2 and data3 are the structured-name given and family columns. The name
                    // is matched only when both parts are non-blank.
                    selections.add("(data2 = ? AND data3 = ?)");
                    selectionArgs.add(newContact.structuredName.firstName.trim());
                    selectionArgs.add(newContact.structuredName.lastName.trim());
                }
            }
            ArrayList emails = newContact.emails;
            if (emails != null) {
                for (Object item : emails) {
                    MimeData data = (MimeData) item;
                    // Empty values are skipped and the rest are trimmed. Each e-mail adds one
                    // clause and two args.
                    if (!TextUtils.isEmpty(data.getValue())) {
                        selections.add("(mimetype = ? AND data1 = ?)");
                        selectionArgs.add("vnd.android.cursor.item/email_v2");
                        selectionArgs.add(data.getValue().trim());
                    }
                }
            }
            ArrayList phones = newContact.phones;
            if (phones != null) {
                for (Object item : phones) {
                    MimeData data = (MimeData) item;
                    // type 2 is a mobile number
                    if (!TextUtils.isEmpty(data.getValue()) && data.getType() == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                        selections.add("(mimetype = ? AND data1 = ?)");
                        selectionArgs.add("vnd.android.cursor.item/phone_v2");
                        selectionArgs.add(data.getValue().trim());
                    }
                }
            }
            // With nothing to match on, the lookup is skipped, and NO_MATCH lets the insert go
            // ahead.
            if (selections.isEmpty()) {
                result = SpecialId.NO_MATCH;
            } else {
                // The clauses are joined by SelectionCombiner from a null start, and the account
                // filter follows the combined group. Its two args must therefore come after every
                // clause arg. For example, a full name plus one e-mail gives four clause args,
                // then the account name and type as the fifth and sixth.
                String selection = "(" + selections.stream().reduce(null, new SelectionCombiner(1))
                        + ") AND account_name= ? AND account_type= ?";
                selectionArgs.add(SharedHelpers.getCurrentAccountName());
                selectionArgs.add("com.google");
                cursor = ContactLoader.contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactLoader.NAME_PROJECTION,
                        selection, selectionArgs.toArray(new String[0]), null);
                // Only the first matching row is used. Its id and second projected column become a
                // new SpecialId, which the result task treats as an existing contact.
                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                    result = new SpecialId(cursor.getLong(0), cursor.getString(1));
                } else {
                    result = SpecialId.NO_MATCH;
                }
            }
        } catch (Exception e) {
            // A failed lookup also falls back to NO_MATCH, so the insert still runs.
            ErrorReporter.getInstance();
            ErrorReporter.reportThrowable("GetHelper:doesContactWithDisplayNameAlreadyExists_2", e);
            result = SpecialId.NO_MATCH;
        } finally {
            // cursor is still null here when the lookup was skipped.
            IoUtils.closeQuietly(cursor);
        }

        if (result == SpecialId.NO_MATCH) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // The raw-contact insert is operation 0; the note and photo rows below point back to
            // index 0 for raw_contact_id.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue("account_name", SharedHelpers.getCurrentAccountName()).withValue("account_type", "com.google").build());
            AppUtils.addNameOperations(operations, newContact, true);
            AppUtils.addMimeDataOperations(operations, newContact.emails, "vnd.android.cursor.item/email_v2");
            AppUtils.addMimeDataOperations(operations, newContact.phones, "vnd.android.cursor.item/phone_v2");
            AppUtils.addMimeDataOperations(operations, newContact.addresses, "vnd.android.cursor.item/postal-address_v2");
            if (StringUtils.isNotEmpty(newContact.notes)) {
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/note").withValue("data1", newContact.notes).build());
            }

            if (newContact.needPhotoUpdate) {
                try {
                    // If PNG conversion throws, the photo row is left out but the contact is still
                    // inserted. needPhotoUpdate is cleared either way.
                    byte[] photoBytes = ContactLoader.toPngBytes(newContact.getPhoto());
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("is_super_primary", 1).withValue("mimetype", "vnd.android.cursor.item/photo").withValue("data15", photoBytes).build());
                } catch (Exception e) {}
                newContact.needPhotoUpdate = false;
            }
            try {
                // A null uri, a failed batch or a uri without a numeric id all give INSERT_FAILED,
                // which is reported as an error. Success gives INSERTED, which is treated as
                // saved.
                Uri uri = BaseApplication.instance.getContentResolver().applyBatch("com.android.contacts", operations)[0].uri;
                if (uri == null) {
                    result = SpecialId.INSERT_FAILED;
                } else {
                    ((Contact) contactEdit.primary).contactId = contactIdOf(ContentUris.parseId(uri));
                    SyncSettingsRegistry.notifyChanged(false);
                    result = SpecialId.INSERTED;
                }
            } catch (Exception e) {
                result = SpecialId.INSERT_FAILED;
            }
        }
        // Posted for every insert-path outcome: a match from the lookup, INSERTED or
        // INSERT_FAILED.
        BackgroundTasks.post(new ContactInsertResultTask(fragment, result, resultCode, contactEdit));
    }

    /**
     * The aggregate contact that the provider made for a newly inserted raw contact.
     */
    private static long contactIdOf(long rawContactId)
    {
        Cursor cursor = null;
        try {
            cursor = ContactLoader.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.CONTACT_ID}, ContactsContract.RawContacts._ID + " = ?",
                    new String[]{Long.toString(rawContactId)}, null);
            // Falls back to the raw contact id itself when the query gives no cursor or no row.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : rawContactId;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }
}
