/*
 * Describes one index entry: its name, its texts for the bar and the indicator, its item count and
 * its start position in the list.
 */
package com.ixlara.pos.ui.city;

/**
 * 索引条中的一项：名称、索引条上的短文字、提示文字、项数和在列表中的起始位置
 */
public interface IndexItem {

    String getName();

    String getIndexText();

    String getIndicatorText();

    int getCount();

    int getPosition();
}
