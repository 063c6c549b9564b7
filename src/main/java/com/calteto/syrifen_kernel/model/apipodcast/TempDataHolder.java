/*
 * Uses one shared holder, created when the class loads, to keep the chosen channel and episode
 * positions for the whole process. Nothing here saves it, so both positions are -1 again after a
 * restart.
 */
package com.calteto.syrifen_kernel.model.apipodcast;

/**
 * Keeps the podcast channel and episode chosen last, so the player screens can resume them. -1
 * means no choice.
 */
public class TempDataHolder {

    /**
     * Built eagerly, so getInstance always returns this same object without any locking.
     */
    private static final TempDataHolder INSTANCE = new TempDataHolder();

    private final IntPair intPair = new IntPair();

    private TempDataHolder() {
    }

    public static TempDataHolder getInstance() {
        return INSTANCE;
    }

    public IntPair getIntPair() {
        return intPair;
    }

    /**
     * The channel position (first) and the episode position (second).
     */
    public static class IntPair {
        private int first = -1;
        private int second = -1;

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        /**
         * Resets both positions to -1, the no-choice value.
         */
        public void clear() {
            first = -1;
            second = -1;
        }
    }
}
