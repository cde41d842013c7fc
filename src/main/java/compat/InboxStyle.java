/*
 * The inbox style of a group-summary notification, filled field by field: the lines shown
 * expanded, the expanded title and, when showSummary is set, the summary text.
 * NotificationBuilder.build applies it.
 */
package compat;

import java.util.ArrayList;

public class InboxStyle {
    public ArrayList<CharSequence> lines;
    public CharSequence bigContentTitle;
    public CharSequence summaryText;
    public boolean showSummary;
}
