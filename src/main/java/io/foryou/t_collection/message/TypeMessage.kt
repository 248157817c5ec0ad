/*
 * Holds one log entry: type, level, business, class and method tags, line number and message text.
 * The constructor is internal, so code outside this module builds entries through Builder. Builder
 * starts with defaults, its chained setters each overwrite one field and return the same builder,
 * and build copies the current values into a new TypeMessage.
 */
package io.foryou.t_collection.message

/**
 * 单条日志消息
 *
 */
data class TypeMessage internal constructor(
    //日志类型
    var type: Int,

    //日志级别
    var logLevel: Int,

    //业务Tag
    var bussinessTag:String,

    //类Tag
    var classTag:String,

    // 方法Tag
    var methodTag:String,

    // 行号数
    var line:Int,

    //日志实际信息
    var info:String
) {

    /**
     * Mutable and reusable: each build call creates a new TypeMessage, and values left unset stay
     * at the defaults below.
     */
    class Builder() {

        var type = 0

        var logLevel = 1

        var bussinessTag = "bussinessTag"

        var classTag ="classTag"

        var methodTag ="methodTag"

        var line = 0

        var info ="info"

        fun build() = TypeMessage(type, logLevel, bussinessTag, classTag, methodTag, line, info)

        fun type(typeValue:Int):Builder{
            this.type = typeValue
            return this
        }
        fun logLevel(logLevelValue:Int):Builder{
            this.logLevel = logLevelValue
            return this
        }
        /**
         * Despite its name, this setter fills bussinessTag.
         */
        fun funcTag(funcTagValue:String):Builder{
            this.bussinessTag = funcTagValue
            return this
        }
        /**
         * Despite its name, this setter fills classTag.
         */
        fun pageTag(pageTagValue: String):Builder{
            this.classTag = pageTagValue
            return this
        }
        fun methodTag(methodTagValue: String):Builder{
            this.methodTag = methodTagValue
            return this
        }
        fun line(lineValue: Int):Builder{
            this.line = lineValue
            return this
        }

        fun info(infoValue: String):Builder{
            this.info = infoValue
            return this
        }

    }


}
