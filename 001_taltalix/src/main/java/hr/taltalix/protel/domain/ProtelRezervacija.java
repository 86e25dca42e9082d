/*
 * Reply body for guest matches: it marshals as Body with one Reservation element per guest in the
 * list set through setLista.
 */
package hr.taltalix.protel.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Body")
public class ProtelRezervacija implements ProtelResponse {

    @XmlElement(name = "Reservation")
    private List<ProtelGuest> lista;

    public void setLista(List<ProtelGuest> lista) {
        this.lista = lista;
    }
}
