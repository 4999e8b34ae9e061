package reflect

class ClassReference(val jClass: Class<*>)
