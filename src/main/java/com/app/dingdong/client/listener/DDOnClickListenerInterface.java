package com.app.dingdong.client.listener;

//主要用于复选框
public interface DDOnClickListenerInterface {

    //position,点中的哪一个; flag 为点中的结果（选中还是取消选中）
    void OnSelectOnClickListener(int position, int flag);
}
