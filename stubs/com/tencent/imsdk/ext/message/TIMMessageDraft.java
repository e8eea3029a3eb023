// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.message.TIMMessageDraft.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();

    public TIMMessageDraft() {
    }

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }
}
