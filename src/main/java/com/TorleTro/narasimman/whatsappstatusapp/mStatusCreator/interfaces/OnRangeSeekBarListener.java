/*
 * Declares four callbacks for create, seek, seek start and seek stop. Each passes the
 * RangeSeekBarView, an int index and a float value.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {

    void onCreate(RangeSeekBarView rangeSeekBarView, int  index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int  index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int  index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int  index, float value);
}
