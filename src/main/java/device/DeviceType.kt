/*
 * The constants are lowercase, so name() yields exactly "phone" or "tablet".
 */
package device

enum class DeviceType {
    phone,
    tablet
}
