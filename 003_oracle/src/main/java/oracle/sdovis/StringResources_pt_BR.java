/*
 * Supplies Brazilian Portuguese message text for error keys MAPVIEWER-01000 through
 * MAPVIEWER-01050, which cover map, theme, style, image and spatial-data failures. The class name
 * follows the ResourceBundle convention of base name plus locale suffix, so
 * ResourceBundle.getBundle resolves it for the pt_BR locale of base name
 * oracle.sdovis.StringResources. Once the class is loaded, the framework calls getContents, builds
 * a lookup table from the pairs and answers getString from that table. Lookups it cannot answer go
 * to any parent bundle.
 */
package oracle.sdovis;

import java.util.ListResourceBundle;

/**
 * Holds no state beyond the static table. ListResourceBundle supplies lookup, key enumeration and
 * parent fallback, so adding a message only needs a new row in the table.
 */
public class StringResources_pt_BR extends ListResourceBundle {

  /**
   * ListResourceBundle calls this when the first key is looked up, not on every lookup. At that
   * point it copies the rows into a map, so changing the array afterwards does not alter messages
   * that are already loaded.
   */
  public Object[][] getContents () {
    // Returns the shared static array itself rather than a copy, so every instance of this bundle
    // hands out the same rows.
    return contents;
  }
  /**
   * Each row is a key followed by its message. A null key or value makes the load fail with a
   * NullPointerException, and if a key appears twice the later row wins. The \" escape in
   * MAPVIEWER-01008 puts a literal double quote in the message.
   */
  static final Object[][] contents = {
    {"MAPVIEWER-01000", "Nenhum tema a ser convertido."},
    {"MAPVIEWER-01001", "Não é possível carregar o mapa de base."},
    {"MAPVIEWER-01002", "Não é possível carregar o tema. "},
    {"MAPVIEWER-01003", "Não é possível carregar o estilo. "},
    {"MAPVIEWER-01004", "Os Temas Delimitadores retornaram MBR nulo. Os temas não foram convertidos."},
    {"MAPVIEWER-01005", "Não há dados espaciais a serem convertidos."},
    {"MAPVIEWER-01006", "Tipo de estilo inválido para recursos Point."},
    {"MAPVIEWER-01007", "O recurso não tem representação geométrica."},
    {"MAPVIEWER-01008", "Não é possível fazer parse da string de estilo xml: \" de fechamento ausente"},
    {"MAPVIEWER-01009", "classe de estilo inválida especificada na string de estilo xml."},
    {"MAPVIEWER-01010", "O estilo não pode ser criado com base em uma string xml que não define a classe de estilo."},
    {"MAPVIEWER-01011", "Não é possível localizar um conversor de imagem personalizado para o formato:"},
    {"MAPVIEWER-01012", "Não é possível criar a imagem a ser convertida do array de byte."},
    {"MAPVIEWER-01013", "Definição do mapa de base inválida."},
    {"MAPVIEWER-01014", "Definição de regras de estilo inválidas."},
    {"MAPVIEWER-01015", "Não foi possível recuperar a definição do tema."},
    {"MAPVIEWER-01016", "Tema com regras de estilo indefinidas."},
    {"MAPVIEWER-01017", "Atributo de coluna de imagem indefinido na definição do tema de imagem."},
    {"MAPVIEWER-01018", "Atributo de formato de imagem indefinido na definição de tema de imagem."},
    {"MAPVIEWER-01019", "Falta um ou mais atributos na definição do tema de imagem."},
    {"MAPVIEWER-01020", "Atributo de nome de rede indefinido na definição de tema da rede."},
    {"MAPVIEWER-01021", "Atributo de nome de topologia indefinido na definição de tema de topologia."},
    {"MAPVIEWER-01022", "Atributo URL de serviço WFS indefinido na definição de tema WFS."},
    {"MAPVIEWER-01023", "Não é possível localizar entrada na tabela ALL_SDO_GEOM_METADATA para o tema:"},
    {"MAPVIEWER-01024", "Não é possível converter o SRID da janela de consulta para o SRID do tema."},
    {"MAPVIEWER-01025", "Não é possível usar o modo de escala de razões com o tema que tem SRID desconhecido."},
    {"MAPVIEWER-01026", "Não foi possível obter uma instância do provedor espacial."},
    {"MAPVIEWER-01027", "O tema de geometria personalizada deve ter um provedor de dados espacial definido."},
    {"MAPVIEWER-01028", "O provedor de dados especial personalizado é nulo."},
    {"MAPVIEWER-01029", "Coluna de geometria indefinida para o tema de geometria dinâmico."},
    {"MAPVIEWER-01030", "Um conjunto de quatro pontos de interrogação separados por vírgulas é necessário para definir um tema de geometria com um SDO_FILTER dinâmico."},
    {"MAPVIEWER-01031", "Não foram definidos parâmetros de vinculação suficientes."},
    {"MAPVIEWER-01032", "A extensão espacial GeoRaster é nula."},
    {"MAPVIEWER-01033", "Valor baixo de extensão de imagem inválido."},
    {"MAPVIEWER-01034", "Valor alto de extensão de imagem inválido."},
    {"MAPVIEWER-01035", "Valor de brilho inválido."},
    {"MAPVIEWER-01036", "Valor de brilho indefinido para processamento de imagem."},
    {"MAPVIEWER-01037", "Valor inválido para o contraste."},
    {"MAPVIEWER-01038", "Valor de contraste indefinido para o processamento de imagem."},
    {"MAPVIEWER-01039", "Valor de limite inválido."},
    {"MAPVIEWER-01040", "Valor de limite baixo inválido."},
    {"MAPVIEWER-01041", "Valor de limite alto inválido."},
    {"MAPVIEWER-01042", "Tipo de coluna de imagem inválido para o tema de imagem."},
    {"MAPVIEWER-01043", "A categoria de rede é nula."},
    {"MAPVIEWER-01044", "O tipo de geometria de rede é nulo."},
    {"MAPVIEWER-01045", "Coluna de topologia indefinida para o tema de topologia."},
    {"MAPVIEWER-01046", "O URL do servidor de tema WFS é nulo."},
    {"MAPVIEWER-01047", "O URL do servidor de tema WMS é nulo."},
    {"MAPVIEWER-01048", "Não é possível carregar a imagem do mapa WMS."},
    {"MAPVIEWER-01049", "Coluna X ou Y não encontrada na consulta SQL."},
    {"MAPVIEWER-01050", "Tipo de tema predefinido inválido para streaming."}
    };
}
