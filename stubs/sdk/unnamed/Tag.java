// Stand-in for the tag base interface of the unidentified library LoadSpecTag comes from; a marker.
package unnamed;

public interface Tag {
}
