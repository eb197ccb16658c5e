/*
 * Bundles study settings: the chosen exercise mode, a stage number, an active flag that can be
 * switched later, and a count.
 */
package app.dict.model;

public class StudyState {
    /**
     * The three-argument constructor leaves stage at 0; only a negative stage gets replaced on
     * read.
     */
    private int count, stage;
    private boolean active;
    private StudyMode mode;

    public StudyState(int stage, StudyMode mode,  boolean active, int count) {
        this.stage = stage;
        this.active = active;
        this.mode = mode;
        this.count = count;
    }

    public StudyState(boolean active, StudyMode mode, int count) {
        this.active = active;
        this.mode = mode;
        this.count = count;
    }

    /**
     * A negative stage is overwritten with 1 and kept, so later reads also return 1; zero and
     * positive values pass through.
     */
    public int getStage() {
        if (stage < 0) {
            stage = 1;
        }
        return stage;
    }

    public int getCount() {
        return count;
    }

    public StudyMode getMode() {
        return mode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public enum StudyMode {
        LISTEN_WRITE,
        LISTEN_WRITE_TRANS,
        LISTEN_CHOOSE_TRANS,
        LISTEN_CHOOSE,
        LISTEN_REPEAT,
        WORD_CHOOSE_TRANS,
        WORD_WRITE_TRANS,
        WORD_WRITE,
        LISTEN;
    }


}
