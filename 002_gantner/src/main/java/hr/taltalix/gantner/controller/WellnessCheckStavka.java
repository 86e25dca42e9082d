package hr.taltalix.gantner.controller;

import hr.taltalix.pos.data.Artikal;

import java.math.BigDecimal;

/**
 * One cost item read from a wristband: its article (null when no price list knows the code), the
 * quantity left and the unit price.
 */
public class WellnessCheckStavka
{
	private String sifraArtikla;
	private String nazivArtikla;
	private Artikal artikal;
	private BigDecimal kolicina;
	private BigDecimal cijena;

	public String getSifraArtikla()
	{
		return sifraArtikla;
	}

	public void setSifraArtikla(String sifraArtikla)
	{
		this.sifraArtikla = sifraArtikla;
	}

	public String getNazivArtikla()
	{
		return nazivArtikla;
	}

	public void setNazivArtikla(String nazivArtikla)
	{
		this.nazivArtikla = nazivArtikla;
	}

	public Artikal getArtikal()
	{
		return artikal;
	}

	public void setArtikal(Artikal artikal)
	{
		this.artikal = artikal;
	}

	public BigDecimal getKolicina()
	{
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina)
	{
		this.kolicina = kolicina;
	}

	public BigDecimal getCijena()
	{
		return cijena;
	}

	public void setCijena(BigDecimal cijena)
	{
		this.cijena = cijena;
	}
}
