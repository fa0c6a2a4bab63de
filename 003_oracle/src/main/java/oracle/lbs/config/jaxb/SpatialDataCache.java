/*
 * Carries the size limits and statistics flag of a spatial_data_cache element, all bound as
 * attributes through the fields. Only max_cache_size has a fallback. The disk size is returned as
 * stored, so it is null if never set.
 */
package oracle.lbs.config.jaxb;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "spatial_data_cache")
public class SpatialDataCache {

	@XmlAttribute(name = "max_cache_size")
	protected BigInteger maxCacheSize;
	@XmlAttribute(name = "max_disk_cache_size", required = true)
	protected BigInteger maxDiskCacheSize;
	/**
	 * Because the field is primitive, it can never be null, and it reads false when the attribute
	 * is absent, even though it is declared required.
	 */
	@XmlAttribute(name = "report_stats", required = true)
	protected boolean reportStats;

	public BigInteger getMaxCacheSize() {
		// An unset maximum returns a new BigInteger of 64 on each call, and that value is never
		// stored in the field.
		if (maxCacheSize == null) {
			return new BigInteger("64");
		}
		return maxCacheSize;
	}

	public void setMaxCacheSize(BigInteger value) {
		this.maxCacheSize = value;
	}

	public BigInteger getMaxDiskCacheSize() {
		return maxDiskCacheSize;
	}

	public void setMaxDiskCacheSize(BigInteger value) {
		this.maxDiskCacheSize = value;
	}

	public boolean isReportStats() {
		return reportStats;
	}

	public void setReportStats(boolean value) {
		this.reportStats = value;
	}

}
