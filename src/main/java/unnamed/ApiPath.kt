package unnamed

/**
 * The path of an api method, relative to the base URL of [ApiProvider.Environment]; the method is
 * sent as a POST to base URL + path.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiPath(val value: String)

/**
 * Marks the parameter map of an api method: it is sent as the JSON body of the POST.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Body
