package com.brilanex.im.runtimepermissions;

enum Permissions {

    GRANTED,//被允许
    DENIED,//拒绝
    NOT_FOUND//没有找到
}
