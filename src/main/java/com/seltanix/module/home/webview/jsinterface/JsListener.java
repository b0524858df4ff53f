package com.seltanix.module.home.webview.jsinterface;

public interface JsListener {
    void chat();            // 联系人
    void reDemand();        // 重发求购
    void reSell();          // 重发出售
    void viewStore(String id);    // 查看店铺
    void showMenu();        // 显示菜单

    String loadData();          // 加载初始化需要的数据
    String loadComment(String data);   // 加载评论（已经在内部请求）（词条评论）
    String loadLikeList();             // 加载喜欢列表
    String loadProxies();              // 加载代理商

    boolean isMineResource();                   // 判断是否是自己的资源
    String addComment(String data);             // 添加评论
    String like();                              // 喜欢
    String unLike(String data);                 // 取消喜欢
    String deleteComment(String id);            // 删除评论
    void viewMatchedResource();                 // 查看关联的资源

    String addFriend(String data);              //加为好友

    void viewCarDetail(String data);           //查看车辆详情
}
