package app.report;

/**
 * Adds its details to a native-library failure message (MultiHolder's SoLoader recovery copy).
 */
public interface ReportAppender {
    void appendTo(StringBuilder builder);
}
