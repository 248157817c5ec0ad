/*
 * Formats a log message for the logger library and passes it to a Logcat log strategy. The text is
 * an optional thread-name line, then a slice of the current stack trace chosen by methodOffset and
 * methodCount, then the message. Border lines wrap the text only for tags registered through the
 * Builder. Settings are copied at build(), and the Builder is the only way to create one.
 */
package io.foryou.t_collection.logger_format_strategy;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.LogcatLogStrategy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Logger's pretty format without the box border: optional thread line, the calling methods, then
 * the message. Tags named in hasBorderTagList keep the border.
 */
public class NoBorderPrettyFormatStrategy implements FormatStrategy {

    private static final String BORDER = "────────────────────────────────────────────────────────";

    private final boolean showThreadInfo;
    private final int methodCount;
    private final int methodOffset;
    private final String tag;
    private final Set<String> borderTags;
    /**
     * Each strategy writes through its own Logcat strategy, and nothing can replace it.
     */
    private final LogStrategy logStrategy = new LogcatLogStrategy();

    private NoBorderPrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        tag = builder.tag;
        borderTags = builder.borderTags;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        // The per-call tag is appended to the fixed one. With tag "APP", onceOnlyTag "net" gives
        // "APP-net", and null, empty or "APP" gives "APP".
        String logTag = onceOnlyTag == null || onceOnlyTag.isEmpty() || onceOnlyTag.equals(tag) ? tag : tag + "-" + onceOnlyTag;
        // The test uses the raw per-call tag, not logTag, so hasBorderTagList must name "net", not
        // "APP-net".
        boolean border = onceOnlyTag != null && borderTags.contains(onceOnlyTag);
        StringBuilder text = new StringBuilder();
        if (border) {
            text.append(BORDER).append('\n');
        }
        if (showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The offset counts from the start of the raw trace, which holds the trace call and this
        // method before the caller's frames. Math.min stops at the array end, so an offset past it
        // prints no frames.
        for (int i = methodOffset; i < Math.min(trace.length, methodOffset + methodCount); i++) {
            text.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                    .append(" (").append(trace[i].getFileName()).append(':').append(trace[i].getLineNumber()).append(")\n");
        }
        text.append(message);
        if (border) {
            text.append('\n').append(BORDER);
        }
        logStrategy.log(priority, logTag, text.toString());
    }

    public static class Builder {
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private int methodOffset = 0;
        private String tag = "PRETTY_LOGGER";
        private Set<String> borderTags = new HashSet<>();

        public Builder showThreadInfo(boolean show) {
            showThreadInfo = show;
            return this;
        }

        public Builder methodCount(int count) {
            methodCount = count;
            return this;
        }

        public Builder methodOffset(int offset) {
            methodOffset = offset;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * This replaces tags set earlier instead of adding to them. With no arguments, no tag gets
         * a border.
         */
        public Builder hasBorderTagList(String... tags) {
            borderTags = new HashSet<>(Arrays.asList(tags));
            return this;
        }

        public NoBorderPrettyFormatStrategy build() {
            return new NoBorderPrettyFormatStrategy(this);
        }
    }
}
