package app.filter

/**
 * Two texts, either of which may be missing (a date range's start and end).
 */
typealias TextPair = androidx.core.util.Pair<String?, String?>
