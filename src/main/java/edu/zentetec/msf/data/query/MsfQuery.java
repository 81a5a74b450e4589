package edu.zentetec.msf.data.query;

import java.util.Date;

import org.lanlavan.frieza.query.Query;

/**
 * MSF Query. Query object to be used to retrieve data from the MsfStorage class.
 * This object extends the generic Frieza Query.
 */
public class MsfQuery extends Query{

    /**
     * Restricts results to a time range on the "timeStamp" field; the name must match the stored
     * field name.
     */
    public void betweenTime (Date d1, Date d2) {
        this.between("timeStamp", d1, d2);
    }

    /**
     * Restricts results to the row with this id.
     */
    public void eqId(long id) {
        this.eq("id", id);
    }

    @Override
    public String toString () {
        return "[MSF Query, where: \"" + this.getWhereCommand() + "\", where args: " + this.getWhereArgs() + ", order by: " + this.getOrderBy() + ", limit: " + this.getLimit() + "]";
    }

}
