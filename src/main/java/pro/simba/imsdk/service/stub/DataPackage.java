/*
 * Holds one chunked payload while it is assembled: the constructor stores the first chunk with its
 * index, count and length, and append concatenates each later chunk in call order.
 */
package pro.simba.imsdk.service.stub;

class DataPackage {
    int index;
    int count;
    StringBuilder data;
    int length;

    public DataPackage(int index, int count, int length, String content) {
        this.index = index;
        this.count = count;
        this.data = new StringBuilder();
        data.append(content);
        this.length = length;
    }

    public void append(String content) {
        if (data == null) {
            data = new StringBuilder();
        }
        data.append(content);
    }
}
