package sx.education.callback;

/**
 * Implemented by host activities that can show a first-use guide cover. Fragments pass a cover
 * tag such as "practiceCover", "LiveCover" or "Question"; a host ignores tags it has no cover for.
 */
public interface MessageListener {
    void showFirstUseCover(String coverTag);
}
