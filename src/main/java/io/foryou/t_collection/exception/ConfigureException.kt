package io.foryou.t_collection.exception

//配置相关的自定义异常
class ConfigureException(msg: String): RuntimeException(msg) {
}
