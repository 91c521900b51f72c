/*
 * Keeps at most 16 ellipsized lines, newest first, as one text block for display.
 */
package com.jallaren.antivirus.antivirus;

import android.text.TextPaint;
import android.text.TextUtils;

class EllipsizedLineBuffer {
    int lineCount = 0;
    
    StringBuilder text;

    public EllipsizedLineBuffer()
    {
    }

    public String getText()
    {
        return text.toString();
    }

    public void appendLine(String str, TextPaint p, float distance, TextUtils.TruncateAt truncateAt)
    {
        lineCount++;
        if(text == null)
        	text = new StringBuilder();
        String line = TextUtils.ellipsize(str, p, distance, truncateAt).toString();
        text.insert(0, line+"\n");
        if(lineCount > 16)
        {
        	// Searching from two characters before the end skips the oldest line's trailing
        	// newline, so the cut removes that whole line; after a trim the block no longer ends
        	// in a newline.
        	int pos = text.lastIndexOf("\n", text.length()-2);
        	text.delete(pos, text.length());
        	lineCount = 16;
        }
    }

}
