/*
 * Reads one contact's data rows from the contacts provider and builds them into a Contact. Rows
 * from two other account types that share the same contact id are merged into it. loadContact
 * queries the data table once and groups rows by account type and contact id. Each row's mime type
 * decides which names, emails, phones, addresses, notes or messaging ids it fills. Blank values
 * are queued for deletion and applied in one batch, and messaging fields are then copied onto the
 * contact of the primary account type, the one bound with the current account name. toPngBytes
 * separately turns a bitmap into fixed-size PNG bytes.
 */
package app.contacts.loader;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.util.LongSparseArray;

import com.seldelin.shared.BaseApplication;
import com.seldelin.shared.contacts.provider.model.Contact;
import com.seldelin.shared.contacts.provider.model.MimeData;
import com.seldelin.shared.contacts.provider.model.StructuredName;

import app.support.AppHelpers;
import app.text.StringUtils;
import io.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public abstract class ContactLoader {

    public static final ContentResolver contentResolver = BaseApplication.instance.getContentResolver();

    /**
     * loadContact reads these columns by index: 0 account type, 1 row id, 2 lookup key, 3 contact
     * id, 4 raw contact id, 5 mime type, 6 display name, 7 to 10 DATA1, DATA2, DATA3 and DATA5,
     * and 11 the primary flag. Inserting or reordering a column shifts every getter.
     */
    public static final String CONTACT_PROJECTION[] = new String[]{
        ContactsContract.RawContacts.ACCOUNT_TYPE,
        ContactsContract.Data._ID,
        ContactsContract.Data.LOOKUP_KEY,
        ContactsContract.Data.CONTACT_ID,
        ContactsContract.Data.RAW_CONTACT_ID,
        ContactsContract.Data.MIMETYPE,
        ContactsContract.Data.DISPLAY_NAME,
        ContactsContract.Data.DATA1,
        ContactsContract.Data.DATA2,
        ContactsContract.Data.DATA3,
        ContactsContract.Data.DATA5,
        ContactsContract.Data.IS_PRIMARY
    };

    public static final String NAME_PROJECTION[] = new String[]{
        ContactsContract.Data.CONTACT_ID,
        ContactsContract.Data.DISPLAY_NAME,
    };

    /**
     * Scales any bitmap to exactly 400 by 400 pixels, ignoring its aspect ratio and without
     * filtering, and returns it encoded as PNG; the quality value 100 has no effect on lossless
     * PNG.
     */
    public static byte[] toPngBytes(final Bitmap bitmap) {

        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        final byte[] data = os.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so any failure here is discarded.
        try {
            os.close();
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Returns null when the query finds no rows or when no row belongs to the primary account
     * type. Otherwise it returns that contact with the messaging fields merged in. As a side
     * effect, data rows with a blank email, phone or postal value are deleted from the provider.
     */
    public static Contact loadContact(long contactId) {
        Cursor cursor = null;
        String accountName = com.facebook.imagepipeline.nativecode.SharedHelpers.getCurrentAccountName();
        String idAsString = Long.toString(contactId);
        // Parameters bind in this order: current account name, primary account type, contact id,
        // then the two other account types. Because of the OR, rows of those two types come back
        // for every contact, not only this one, and are narrowed later by comparing contact ids.
        String[] whereParameters = {
            accountName, "com.google", idAsString, "com.whatsapp", "com.skype.raider"
        };
        try {
            final ArrayList<ContentProviderOperation> updateOperations = new ArrayList<>();
            cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                CONTACT_PROJECTION,
                " ( "
                    + ContactsContract.RawContacts.ACCOUNT_NAME
                    + "= ? AND "
                    + ContactsContract.RawContacts.ACCOUNT_TYPE
                    + "= ? AND "
                    + ContactsContract.Data.CONTACT_ID
                    + "= ?  )  OR "
                    + ContactsContract.RawContacts.ACCOUNT_TYPE
                    + "= ?  OR "
                    + ContactsContract.RawContacts.ACCOUNT_TYPE
                    + "= ? ",
                whereParameters,
                null);
            if (cursor == null || cursor.getCount() == 0)
                return null;
            final Resources resources = BaseApplication.instance.getResources();
            Contact contact = null;
            Contact whatsAppContact = null;
            Contact googleContact = null;
            // One map per account type, keyed by contact id, so all rows of the same contact and
            // account add to a single Contact.
            final Hashtable<String, LongSparseArray<Contact>> accountTypeToContactMap =
                new Hashtable<>();
            accountTypeToContactMap.put("com.google",
                new LongSparseArray<>());
            accountTypeToContactMap.put("com.whatsapp",
                new LongSparseArray<>());
            accountTypeToContactMap.put("com.skype.raider",
                new LongSparseArray<>());
            LongSparseArray<Contact> contactsMap = null;
            while (cursor.moveToNext()) {
                String accountType = cursor.getString(0);
                contactsMap = accountTypeToContactMap.get(accountType);
                // The parameter is overwritten with the row's contact id. For primary-account rows
                // it equals the requested id, but for the other types it can be any contact.
                contactId = cursor.getLong(3);
                long rawContactId = cursor.getLong(4);
                //store contact
                if (contactsMap.indexOfKey(contactId) > -1) {
                    contact = contactsMap.get(contactId);
                } else {
                    contact = new Contact();
                    contact.contactId = contactId;
                    contact.lookupUri = Contact.lookupKeyToUri(cursor.getString(2));
                    contactsMap.put(contactId, contact);
                    if ("com.google".equals(accountType)) {
                        // Only a newly created primary-account contact is remembered. The
                        // selection pins that account to one contact id, so this is the single
                        // result candidate.
                        googleContact = contact;
                    }
                }
                String mimeType = cursor.getString(5);
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.setDisplayName(cursor.getString(6));
                    StructuredName structuredName = new StructuredName();
                    structuredName.rawContactId = rawContactId;
                    // Given, middle and family names come from DATA2, DATA5 and DATA3, which are
                    // indices 8, 10 and 9.
                    structuredName.firstName = cursor.getString(8);
                    structuredName.middleName = cursor.getString(10);
                    structuredName.lastName = cursor.getString(9);
                    structuredName.existsInDB = true;
                    if ("com.google".equals(accountType)) {
                        // The raw contact id is added again for every such primary-account row, so
                        // whether repeats are kept depends on that collection.
                        contact.rawContactIdsForGoogleAccount.add(rawContactId);
                    }
                    contact.structuredName = structuredName;
                } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String email = cursor.getString(7);
                    // A blank email row is queued for deletion by its row id and skipped, so it
                    // never reaches the contact.
                    if (StringUtils.isBlank(email)) {
                        AppHelpers.addDeleteOperation(updateOperations, cursor.getLong(1));
                        continue;
                    }
                    final int emailType = cursor.getInt(8);
                    long id = cursor.getLong(1);
                    // The email is lower-cased. The label is the provider's type label for DATA2,
                    // with DATA3 as the custom label, and a nonzero index 11 marks the row as
                    // primary.
                    contact.emails.add(new MimeData(id, rawContactId, mimeType, emailType,
                        email == null ? "" : email.toLowerCase(),
                        (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(resources, emailType, cursor.getString(9)), cursor.getInt(11) != 0));
                    if ("com.google".equals(accountType)) {
                        contact.rawContactIdsForGoogleAccount.add(rawContactId);
                    }
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String phoneNumber = cursor.getString(7);
                    if (StringUtils.isBlank(phoneNumber)) {
                        AppHelpers.addDeleteOperation(updateOperations, cursor.getLong(1));
                        continue;
                    }
                    int numberType = cursor.getInt(8);
                    long id = cursor.getLong(1);
                    contact.phones.add(new MimeData(id, rawContactId, mimeType, numberType, phoneNumber,
                        (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, numberType, cursor.getString(9)),
                        cursor.getInt(11) != 0));
                    if ("com.google".equals(accountType)) {
                        contact.rawContactIdsForGoogleAccount.add(rawContactId);
                    }
                } else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    final String postalAddress = cursor.getString(7);
                    if (StringUtils.isBlank(postalAddress)) {
                        AppHelpers.addDeleteOperation(updateOperations, cursor.getLong(1));
                        continue;
                    }
                    final int addressType = cursor.getInt(8);
                    String typeLabel = (String) ContactsContract.CommonDataKinds.StructuredPostal
                        .getTypeLabel(resources, addressType, cursor.getString(9));
                    long id = cursor.getLong(1);
                    contact.addresses.add(new MimeData(id, rawContactId, mimeType, addressType, postalAddress, typeLabel,
                        cursor.getInt(11) != 0));
                    if ("com.google".equals(accountType)) {
                        contact.rawContactIdsForGoogleAccount.add(rawContactId);
                    }
                } else if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.notes = cursor.getString(7);
                    contact.notesExistsInDB = true;
                    contact.notesRawContactId = rawContactId;
                    if ("com.google".equals(accountType)) {
                        contact.rawContactIdsForGoogleAccount.add(rawContactId);
                    }
                } else if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Only IM rows whose protocol column (DATA5) equals PROTOCOL_SKYPE are kept;
                    // rows with other protocols are dropped.
                    if (cursor.getInt(10) == ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE) {
                        contact.skypeIdFromIMProtocol = cursor.getString(7);
                        contact.skypeIdFromIMProtocolRawContactId = rawContactId;
                    }
                } else if ("vnd.android.cursor.item/vnd.com.whatsapp.profile".equals(mimeType)) {
                    // Across these three messaging mime types, the first row that finds a number
                    // sets it, and later rows do not overwrite it.
                    if (contact.whatsAppInternationalPhoneNumber == null) {
                        contact.whatsAppInternationalPhoneNumber =
                            Contact.extractWhatsAppInternationalPhoneNumber(
                                cursor.getString(7));
                    }
                } else if ("vnd.android.cursor.item/vnd.com.whatsapp.voip.call".equals(mimeType)) {
                    // The call id is the data row's own id, and a later row of this kind replaces
                    // it.
                    contact.whatsAppAudioCallId = cursor.getLong(1);
                    if (contact.whatsAppInternationalPhoneNumber == null) {
                        contact.whatsAppInternationalPhoneNumber =
                            Contact.extractWhatsAppInternationalPhoneNumber(
                                cursor.getString(7));
                    }
                } else if ("vnd.android.cursor.item/vnd.com.whatsapp.video.call".equals(mimeType)) {
                    contact.whatsAppVideoCallId = cursor.getLong(1);
                    if (contact.whatsAppInternationalPhoneNumber == null) {
                        contact.whatsAppInternationalPhoneNumber =
                            Contact.extractWhatsAppInternationalPhoneNumber(
                                cursor.getString(7));
                    }

                } else if ("vnd.android.cursor.item/com.skype4life.phone".equals(mimeType)) {
                    // nothing is read from Skype phone rows
                } else if ("vnd.android.cursor.item/com.skype4life.message".equals(mimeType)) {
                    contact.skypeIdFromSkypeAuthority = cursor.getString(7);
                    contact.skypeIdFromSkypeAuthorityRawContactId = rawContactId;
                } else if ("vnd.android.cursor.item/com.skype4life.audio".equals(mimeType)) {
                    contact.skypeAudioCallId = cursor.getLong(1);
                    contact.skypeAudioCallIdRawContactId = rawContactId;
                } else if ("vnd.android.cursor.item/com.skype4life.video".equals(mimeType)) {
                    contact.skypeVideoCallId = cursor.getLong(1);
                    contact.skypeVideoCallIdRawContactId = rawContactId;
                }
            }
            // delete data rows with blank values
            if (!updateOperations.isEmpty()) {
                try {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, updateOperations);
                } catch (Exception ex) {
                }


            }


            // Without a primary-account row there is nothing to merge into, so rows of the other
            // types alone never produce a contact.
            if (googleContact == null)
                return null;
            contactsMap = accountTypeToContactMap.get("com.whatsapp");
            // Finds the second account type's contact with the same contact id and stops at the
            // first match. Call ids replace the primary's only when positive, and the number only
            // when non-null.
            for (int contactIndex = 0; contactIndex < contactsMap.size(); contactIndex++) {
                whatsAppContact = contactsMap.valueAt(contactIndex);

                if (googleContact.contactId == whatsAppContact.contactId) {
                    if (whatsAppContact.whatsAppAudioCallId > 0)
                        googleContact.whatsAppAudioCallId = whatsAppContact.whatsAppAudioCallId;
                    if (whatsAppContact.whatsAppVideoCallId > 0)
                        googleContact.whatsAppVideoCallId = whatsAppContact.whatsAppVideoCallId;
                    String fromWhatsApp = whatsAppContact.whatsAppInternationalPhoneNumber;
                    if (fromWhatsApp != null)
                        googleContact.whatsAppInternationalPhoneNumber = fromWhatsApp;
                    break;
                }
            }

            // For the third account type, both authority id fields are copied without any
            // condition, even when null or zero.
            contactsMap = accountTypeToContactMap.get("com.skype.raider");
            for (int contactIndex = 0; contactIndex < contactsMap.size(); contactIndex++) {
                Contact skypeContact = contactsMap.valueAt(contactIndex);
                if (googleContact.contactId == skypeContact.contactId) {
                    googleContact.skypeIdFromSkypeAuthority = skypeContact.skypeIdFromSkypeAuthority;
                    googleContact.skypeIdFromSkypeAuthorityRawContactId =
                        skypeContact.skypeIdFromSkypeAuthorityRawContactId;
                    break;
                }
            }
            return googleContact;
        } finally {
            // The cursor is closed on every exit, including the early null returns and exceptions.
            IoUtils.closeQuietly(cursor);
        }
    }
}
