// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMTextElem.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text;

    public TIMTextElem() {
        type = TIMElemType.Text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
