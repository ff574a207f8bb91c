/*
 * Stand-in for the third-party annotations com.tojc.ormlite.android.annotation.AdditionalAnnotation
 * (ormlite-content-provider), which no registry here serves: the content-provider metadata that the
 * Applications model declares (MIME type, content URI, default sort columns), kept at run time.
 */
package com.tojc.ormlite.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class AdditionalAnnotation {
	private AdditionalAnnotation() {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface DefaultContentMimeTypeVnd {
		String name();

		String type();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface DefaultContentUri {
		String authority();

		String path();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface DefaultSortOrder {
	}
}
