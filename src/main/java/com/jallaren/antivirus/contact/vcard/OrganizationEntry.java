package com.jallaren.antivirus.contact.vcard;

/**
 * An organization, from an ORG property or an organization row, keyed by its company and title.
 */
public class OrganizationEntry
{
	public int type;
	public String label;
	public String company;
	public String title;
	public String department;
	public String jobDescription;
	public String symbol;
	public String phoneticName;
	public String officeLocation;
	public boolean isPrimary;
	public String key;
	public String data;

	public OrganizationEntry(int id, int type, String label, String company, String title,
			String department, String jobDescription, String symbol, String phoneticName,
			String officeLocation)
	{
		this.type = type;
		this.label = label;
		this.company = company;
		this.title = title;
		this.department = department;
		this.jobDescription = jobDescription;
		this.symbol = symbol;
		this.phoneticName = phoneticName;
		this.officeLocation = officeLocation;
		// an empty field and a missing one are the same on both sides
		this.key = (company == null ? "" : company) + ";" + (title == null ? "" : title);
		// data repeats the key. Company "Sales" with no title gives "Sales;".
		this.data = this.key;
	}

	/**
	 * This constructor sets no title, key or data; they stay null until assigned.
	 */
	public OrganizationEntry(int type, String company, String label, boolean isPrimary)
	{
		this.type = type;
		this.company = company;
		this.label = label;
		this.isPrimary = isPrimary;
	}
}
