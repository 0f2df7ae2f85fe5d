// Stand-in for androidx's ActivityCompat.RequestPermissionsRequestCodeValidator.
package permission;

public interface RequestCodeValidator {
}
