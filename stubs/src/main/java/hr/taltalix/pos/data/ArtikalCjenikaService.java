// Stands in for the POS host.
package hr.taltalix.pos.data;

public interface ArtikalCjenikaService {

    Artikal findArtikalByArtikalCjenikaId(Long artikalCjenikaId);
}
