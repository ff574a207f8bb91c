/*
 * Holds the values read from the contacts provider for one contact, plus static helpers that
 * reduce WhatsApp ids and phone numbers to digit strings and build names and descriptions. Emails,
 * phones and addresses are three MimeDataArray lists, each built with its mime type and its
 * allowed types; createWorkingCopy copies them and pads them for the editor. lookupUri, photo and
 * photoLoaded are transient, so a deserialized contact has no URI and reloads its photo through
 * getPhoto. getPhoto looks first in the static bitmap cache, which all contacts share and which is
 * keyed by contact id.
 */
package com.seldelin.shared.contacts.provider.model;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.LruCache;
import android.util.Pair;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.text.StringUtils;
import appcore.AppUtils;
import io.util.IoUtils;

/**
 * One contact as the contacts screens show and edit it: its name, emails, phones, postal
 * addresses, note, photo and the ids of its Skype and WhatsApp rows. The photo is read from the
 * contacts provider on first use and kept in a shared cache.
 */
public class Contact implements Serializable
{
    /**
     * These are the allowed types of each data kind, handed to that kind's MimeDataArray.
     * createWorkingCopy relies on PHONE_TYPES starting with mobile, then home.
     */
    private static final int[] EMAIL_TYPES = {
        ContactsContract.CommonDataKinds.Email.TYPE_HOME, ContactsContract.CommonDataKinds.Email.TYPE_WORK,
        ContactsContract.CommonDataKinds.Email.TYPE_MOBILE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER,
        ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM};
    private static final int[] PHONE_TYPES = {
        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK, ContactsContract.CommonDataKinds.Phone.TYPE_MAIN,
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER,
        ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM};
    private static final int[] ADDRESS_TYPES = {
        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK,
        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM};

    /**
     * The cache holds at most 8 MiB of decoded photos. A 512×512 ARGB_8888 photo takes 1,048,576
     * bytes, an eighth of the limit, and the least recently used photos are evicted first.
     */
    private static final LruCache<Long, Bitmap> bitmapCache = new LruCache<Long, Bitmap>(8 * 1024 * 1024)
    {
        @Override
        protected int sizeOf(Long key, Bitmap value)
        {
            // sizeOf must return bytes to match the byte limit above; returning 1 would make the
            // limit count entries instead.
            return value.getByteCount();
        }
    };

    /**
     * A fixed id keeps serialized contacts readable as long as their fields stay compatible.
     */
    private static final long serialVersionUID = 6010357129586302841L;

    /**
     * getPhoto loads a photo only when this id is above 0; getContactUri appends it as is.
     */
    public long contactId;
    /**
     * This field is transient because android.net.Uri is not Serializable, so it is null after
     * deserialization.
     */
    public transient Uri lookupUri;
    public boolean starred;
    public StructuredName structuredName = new StructuredName();
    public MimeDataArray emails = new MimeDataArray(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, EMAIL_TYPES);
    public MimeDataArray phones = new MimeDataArray(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, PHONE_TYPES);
    public MimeDataArray addresses = new MimeDataArray(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, ADDRESS_TYPES);
    public String notes;
    public boolean notesExistsInDB;
    public long notesRawContactId;
    /**
     * A LinkedHashSet keeps insertion order and stores each raw contact id once.
     */
    public Set<Long> rawContactIdsForGoogleAccount = new LinkedHashSet<>();

    /**
     * getSkypeId prefers this value and falls back to the Skype-authority id when this one is
     * blank.
     */
    public String skypeIdFromIMProtocol;
    public long skypeIdFromIMProtocolRawContactId;
    public String skypeIdFromSkypeAuthority;
    public long skypeIdFromSkypeAuthorityRawContactId;
    public long skypeAudioCallId;
    public long skypeAudioCallIdRawContactId;
    public long skypeVideoCallId;
    public long skypeVideoCallIdRawContactId;

    public String whatsAppInternationalPhoneNumber;
    /**
     * hasWhatsAppId is true when either of these row ids is positive.
     */
    public long whatsAppAudioCallId;
    public long whatsAppVideoCallId;

    /**
     * setPhoto sets this when it is given a bitmap other than the current one, and
     * createWorkingCopy carries it over.
     */
    public boolean needPhotoUpdate;
    private transient Bitmap photo;
    /**
     * Once this is true, getPhoto never queries again, even when the first load found no photo.
     */
    private transient boolean photoLoaded;
    /**
     * This is never null, because setDisplayName turns null into the empty string.
     */
    private String displayName = "";
    // Null until a name row is read: SortComparator puts such unnamed contacts last.
    private String displayNameNormalized;

    public Contact()
    {
    }

    public static LruCache<Long, Bitmap> getBitmapCache()
    {
        return bitmapCache;
    }

    public static Uri lookupKeyToUri(String lookupKey)
    {
        // A null lookup key gives a null URI rather than an exception.
        return lookupKey == null ? null : Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
    }

    /**
     * A WhatsApp data row holds "<international number>@s.whatsapp.net"; the number part is kept.
     */
    public static String extractWhatsAppInternationalPhoneNumber(String whatsAppId)
    {
        if (whatsAppId == null)
            return null;
        int at = whatsAppId.indexOf('@');
        return cleanPhoneNumber(at < 0 ? whatsAppId : whatsAppId.substring(0, at), false);
    }

    /**
     * Keeps only the digits, and a leading "+" when keepPlus is set: "+33 6 12-34" gives "+3361234"
     * or "3361234".
     */
    public static String cleanPhoneNumber(String number, boolean keepPlus)
    {
        if (number == null)
            return null;
        String digits = StringUtils.digitsOnly(number);
        // The plus is tested on the trimmed input, so " +1 555" with keepPlus gives "+1555".
        return keepPlus && number.trim().startsWith("+") ? "+" + digits : digits;
    }

    /**
     * The first email and the first phone, one per line.
     */
    public static String getEmailDescription(Contact contact)
    {
        MimeData email = contact.emails.getFirst(false);
        MimeData phone = contact.phones.getFirst(false);
        // Blank values count as missing: an email "a@b" and a blank phone give "a@b", and neither
        // value gives "".
        String emailValue = email == null || StringUtils.isBlank(email.getValue()) ? null : email.getValue();
        String phoneValue = phone == null || StringUtils.isBlank(phone.getValue()) ? null : phone.getValue();
        if (emailValue == null)
            return phoneValue == null ? "" : phoneValue;
        return phoneValue == null ? emailValue : emailValue + "\n" + phoneValue;
    }

    public static String getBestAvailableDescription(Contact contact)
    {
        return contact.getBestAvailableName();
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName == null ? "" : displayName;
        this.displayNameNormalized = StringUtils.removeDiacritics(this.displayName).toLowerCase(Locale.US);
    }

    public String getDisplayNameNormalized()
    {
        return displayNameNormalized;
    }

    /**
     * The display name, else the structured name, else the first email, else the first phone.
     */
    public String getBestAvailableName()
    {
        if (StringUtils.isNotBlank(displayName))
            return displayName;
        // A null structuredName is read as an empty name instead of failing.
        String name = structuredName == null ? "" : structuredName.toString();
        if (StringUtils.isNotBlank(name))
            return name;
        for (MimeData email : emails)
            if (StringUtils.isNotBlank(email.getValue()))
                return email.getValue();
        // For example, a blank display name, blank structured name, one blank email and a phone
        // "123" give "123".
        for (MimeData phone : phones)
            if (StringUtils.isNotBlank(phone.getValue()))
                return phone.getValue();
        return "";
    }

    public String getSkypeId()
    {
        return StringUtils.isNotBlank(skypeIdFromIMProtocol) ? skypeIdFromIMProtocol : skypeIdFromSkypeAuthority;
    }

    public boolean hasWhatsAppId()
    {
        return whatsAppAudioCallId > 0 || whatsAppVideoCallId > 0;
    }

    /**
     * First the mobile numbers, then every number.
     */
    public Pair<List<String>, List<String>> getMobilePhoneNumberCandidates()
    {
        List<String> mobile = new ArrayList<>();
        List<String> all = new ArrayList<>();
        // A mobile number goes into both lists and a blank one into neither: mobile "1" and home
        // "2" give ([1], [1, 2]).
        for (MimeData phone : phones) {
            if (StringUtils.isBlank(phone.getValue()))
                continue;
            if (phone.getType() == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                mobile.add(phone.getValue());
            all.add(phone.getValue());
        }
        return new Pair<>(mobile, all);
    }

    public Uri getContactUri()
    {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
    }

    /**
     * A stored contact's photo is read once from the provider (display photo, else thumbnail).
     */
    public Bitmap getPhoto()
    {
        // The load runs once per instance and only for stored contacts; a cache hit hands out the
        // same Bitmap instance.
        if (!photoLoaded && contactId > 0) {
            photoLoaded = true;
            photo = bitmapCache.get(contactId);
            if (photo == null) {
                InputStream stream = AppUtils.openContactPhoto(contactId);
                // When the first source gives no stream, the second is tried. An undecodable
                // stream leaves photo null, caches nothing, and is not retried.
                if (stream == null)
                    stream = AppUtils.getContactPhotoBytes(contactId);
                if (stream != null) {
                    photo = BitmapFactory.decodeStream(stream);
                    IoUtils.closeQuietly(stream);
                    if (photo != null)
                        bitmapCache.put(contactId, photo);
                }
            }
        }
        return photo;
    }

    public void setPhoto(Bitmap photo)
    {
        // This compares references, so setting the same bitmap does not mark an update, while
        // setting null over a loaded photo does. photoLoaded then keeps getPhoto from replacing
        // the value with the provider's photo.
        if (this.photo != photo)
            needPhotoUpdate = true;
        this.photo = photo;
        photoLoaded = true;
    }

    /**
     * A copy to edit: every list is copied, and it holds at least one address, one email and two
     * phones, as the editor's fields need.
     */
    public Contact createWorkingCopy()
    {
        Contact copy = new Contact();
        copy.contactId = contactId;
        copy.lookupUri = lookupUri;
        copy.starred = starred;
        copy.structuredName = structuredName == null ? new StructuredName() : structuredName.clone();
        copy.emails = emails.clone();
        copy.phones = phones.clone();
        copy.addresses = addresses.clone();
        copy.notes = notes;
        copy.notesExistsInDB = notesExistsInDB;
        copy.notesRawContactId = notesRawContactId;
        // The copy gets its own set, so changes to it do not reach this contact's set.
        copy.rawContactIdsForGoogleAccount = new LinkedHashSet<>(rawContactIdsForGoogleAccount);
        copy.skypeIdFromIMProtocol = skypeIdFromIMProtocol;
        copy.skypeIdFromIMProtocolRawContactId = skypeIdFromIMProtocolRawContactId;
        copy.skypeIdFromSkypeAuthority = skypeIdFromSkypeAuthority;
        copy.skypeIdFromSkypeAuthorityRawContactId = skypeIdFromSkypeAuthorityRawContactId;
        copy.skypeAudioCallId = skypeAudioCallId;
        copy.skypeAudioCallIdRawContactId = skypeAudioCallIdRawContactId;
        copy.skypeVideoCallId = skypeVideoCallId;
        copy.skypeVideoCallIdRawContactId = skypeVideoCallIdRawContactId;
        copy.whatsAppInternationalPhoneNumber = whatsAppInternationalPhoneNumber;
        copy.whatsAppAudioCallId = whatsAppAudioCallId;
        copy.whatsAppVideoCallId = whatsAppVideoCallId;
        copy.needPhotoUpdate = needPhotoUpdate;
        // The Bitmap object is shared between the original and the copy.
        copy.photo = photo;
        copy.photoLoaded = photoLoaded;
        // Going through the setter rebuilds the normalized name as well.
        copy.setDisplayName(displayName);
        copy.addresses.getFirst(true);
        copy.emails.getFirst(true);
        copy.phones.getFirst(true);
        // The get(0) below expects the getFirst(true) call above to have left at least one phone
        // in the list.
        if (copy.phones.size() < 2) {
            int existingType = copy.phones.get(0).getType();
            // The padding row gets a type different from the existing phone: a single mobile phone
            // gets a home row, and any other type gets a mobile row.
            int type = existingType == PHONE_TYPES[0] ? PHONE_TYPES[1] : PHONE_TYPES[0];
            copy.phones.add(copy.phones.createMissingMimeData(type, false));
        }
        return copy;
    }

    @Override
    public String toString()
    {
        // For example, contact 42 named Ann gives "Contact{42, 'Ann'}".
        return "Contact{" + contactId + ", '" + displayName + "'}";
    }
}
