package model

import reflect.ClassReference

object ClassMappings {
    fun javaClassOf(type: ClassReference): Class<*> = type.jClass
}
