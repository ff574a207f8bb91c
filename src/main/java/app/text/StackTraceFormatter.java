/*
 * Formats a throwable and its cause chain as text. The root cause comes first, and each wrapping
 * throwable follows it prefixed " [wrapped] ". Each cause drops the trailing frames it shares with
 * its wrapper. The lines then go to an ActionConsumer with the PrintWriter, and the flushed buffer
 * is returned.
 */
package app.text;

import app.contacts.loader.ActionConsumer;

import appcore.AppUtils;

import lambdas.IndexedLambda;

import util.ArrayConstants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class StackTraceFormatter {
	public static final IndexedLambda DEFAULT = new IndexedLambda(1);

	public static String formatStackTrace(Throwable throwable) {
		final StringWriter stringWriter = new StringWriter();
		final PrintWriter pw = new PrintWriter(stringWriter);

		// Build the list of throwables
		final List<Throwable> throwables = new ArrayList<Throwable>();

		// Stops at the end of the chain or at a throwable already collected, so a cyclic cause
		// chain cannot loop forever; a null argument leaves the array empty and array[size - 1]
		// fails.
		while (throwable != null && !throwables.contains(throwable)) {
			throwables.add(throwable);
			throwable = throwable.getCause();
		}

		final Throwable[] array = (Throwable[]) throwables.toArray(ArrayConstants.EMPTY_THROWABLE_ARRAY);
		final int size = array.length;
		final List<String> lines = new ArrayList<String>();
		int throwablesCount = size - 1;
		List causeFrames = AppUtils.getStackTraceLines(array[size - 1]);

		for(int i = throwablesCount; i >= 0; i--) {
			List framesList = i != 0 ? AppUtils.getStackTraceLines(array[i - 1]) : causeFrames;

			if (i != 0) {
				// Remove repeated lines at the end
				Objects.requireNonNull(causeFrames, "causeFrames");
				int currentIndex = causeFrames.size() - 1;
				int parentIndex = framesList.size() - 1;

				// Frames are compared pairwise from the bottom. Cause [a, x, main] against wrapper
				// [b, main] removes main and prints the cause with [a, x]; the wrapper is later
				// trimmed against its own wrapper, and the outermost keeps all its frames.
				while(currentIndex >= 0 && parentIndex >= 0) {
					final String causeFrame = (String)causeFrames.get(currentIndex);
					final String parentFrame = (String)framesList.get(parentIndex);

					if (causeFrame.equals(parentFrame)) {
						causeFrames.remove(currentIndex);
					}

					currentIndex--;
					parentIndex--;
				}
			}

			if (i == throwablesCount) {
				lines.add(array[i].toString());
			} else {
				lines.add(" [wrapped] " + array[i].toString());
			}

			lines.addAll(causeFrames);

			causeFrames = framesList;
		}

		lines.forEach(new ActionConsumer(2, pw));

		pw.flush();

		return stringWriter.getBuffer().toString();
	}
}
