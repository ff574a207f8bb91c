/*
 * Keeps one shared instance, built when the class initializes, that holds a PhoneMetadataLoader, a
 * ShortNumberLoader and a KeyPrefixFilter over phone-number metadata resource paths. The
 * constructor is public, so other instances can be made, each with its own fields.
 */
package app.metadata;

import factory.MetadataFactory;

import app.holder.KeyPrefixFilter;

import java.util.concurrent.ConcurrentHashMap;

import loader.PhoneMetadataLoader;
import loader.ShortNumberLoader;

import pool.PoolFactory;

import source.MetadataSource;

public final class PhoneMetadataHolder {
    /**
     * Created eagerly on the first use of the class.
     */
    public static final PhoneMetadataHolder instance = new PhoneMetadataHolder();

    public final PhoneMetadataLoader phoneMetadataLoader = new PhoneMetadataLoader();
    public final ShortNumberLoader shortNumberLoader = new ShortNumberLoader();
    public final KeyPrefixFilter phoneMetadataFileNames = new KeyPrefixFilter("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto", 1);

    public PhoneMetadataHolder() {
        // These sources, maps and prefixes are built but not kept.
        new MetadataSource(new MetadataFactory(7));
        new MetadataSource(new PoolFactory(7));
        new ConcurrentHashMap<>();
        "/com/google/i18n/phonenumbers/data/ShortNumberMetadataProto".concat("_");
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        "/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto".concat("_");
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }

}
